// Stands in for the missing part of the Obrorio SDK: storage of downloaded assets.
package com.obrorio.android.assets.storage;

import java.io.File;
import java.io.InputStream;

public interface AssetStorage {
    void deleteAsset(String src);

    void saveAsset(String src, InputStream in);

    boolean hasAsset(String src);

    byte[] readAsset(String src);

    File getAssetFile(String src);

    long getAssetLastModified(String src);
}
