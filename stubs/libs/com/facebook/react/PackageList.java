// Stand-in for React Native's generated PackageList (autolinking output, in no artifact): the autolinked packages; none of their native code is present here, so the list starts empty and the app adds its own.
package com.facebook.react;

import java.util.ArrayList;

public class PackageList {

    public PackageList(ReactNativeHost reactNativeHost) {
    }

    public ArrayList<ReactPackage> getPackages() {
        return new ArrayList<>();
    }
}
