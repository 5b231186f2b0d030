#!/usr/bin/env python3
"""Recomputes the list of source files that do not compile yet (pom.xml, between the NOT YET BUILT markers).

Compiles the whole tree, drops the files with errors, and compiles again until what is left compiles;
the dropped files become the pom's <excludes>. Run from the project's root: python3 build/not-yet-built.py
"""
import os, re, subprocess, sys, tempfile

ROOTS = ["src/main/java", "stubs/libs"]
BUILD = "target-landable"


def sources():
    out = []
    for root in ROOTS:
        for d, _, fs in os.walk(root):
            out += [os.path.join(d, f) for f in fs if f.endswith(".java")]
    return sorted(out)


def rel(path):
    for root in ROOTS:
        if path.startswith(root + "/"):
            return path[len(root) + 1:]
    return path


def main():
    subprocess.run(["mvn", "-q", "-o", "-B", "-Pwhole", "generate-sources", "dependency:build-classpath",
                    "-Dmdep.outputFile=" + BUILD + "/cp.txt", "-Dbuild.dir=" + os.path.abspath(BUILD)], check=True)
    cp = open(BUILD + "/cp.txt").read().strip() + os.pathsep + BUILD + "/classes"
    gen = [os.path.join(d, f) for d, _, fs in os.walk(BUILD + "/generated-sources/r") for f in fs if f.endswith(".java")]
    todo, dropped = sources(), set()
    while True:
        with tempfile.NamedTemporaryFile("w", suffix=".txt", delete=False) as args:
            args.write("\n".join(todo + gen))
        r = subprocess.run(["javac", "-nowarn", "-Xmaxerrs", "100000", "-encoding", "UTF-8", "--release", "17",
                            "-proc:none", "-implicit:none", "-cp", cp, "-d", BUILD + "/landable-out", "@" + args.name],
                           capture_output=True, text=True)
        os.unlink(args.name)
        bad = {os.path.relpath(m) for m in re.findall(r"^(/?[^\s:]+\.java):\d+: error", r.stderr, re.M)}
        bad = {b for b in bad if b in todo}
        print(f"compiled {len(todo)} files: {len(bad)} with errors", file=sys.stderr)
        if r.returncode == 0 or not bad:
            break
        dropped |= bad
        todo = [t for t in todo if t not in bad]
    pom = open("pom.xml").read()
    lines = "".join(f"            <exclude>{rel(d)}</exclude>\n" for d in sorted(dropped))
    pom = re.sub(r"(<!-- NOT YET BUILT[^\n]*\n\s*<excludes>\n).*?(\s*</excludes>)", lambda m: m.group(1) + lines + m.group(2).lstrip("\n"),
                 pom, count=1, flags=re.S)
    open("pom.xml", "w").write(pom)
    print(f"{len(dropped)} files not yet built", file=sys.stderr)


if __name__ == "__main__":
    main()
