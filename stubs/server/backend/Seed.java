// Part of the backend stand-in: the small data set it starts with.
package backend;

final class Seed {
    private Seed() {
    }

    static void load(Store store) {
    }
}
