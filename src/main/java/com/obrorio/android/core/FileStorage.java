/*
 * Keeps cached assets and JSON configuration as files under a base directory that each subclass
 * supplies through getBaseDir. Assets live in an assets subdirectory, each named by passing its
 * source string through ConfigUtils.toSafeFileName in getAssetFile, which every asset method goes
 * through. Configuration scopes live in a config subdirectory as one lower-case <scope>.json file
 * each. Read and write failures are mostly logged and turned into a null result or a missing file;
 * saveConfigScope is the one method that rethrows. After disable, config reads return null and
 * config and asset saves do nothing, while the other methods ignore the flag; clean removes all
 * three subdirectories.
 */
package com.obrorio.android.core;

import android.util.Log;

import com.obrorio.android.assets.storage.AssetStorage;
import com.obrorio.android.configuration.storage.ConfigScope;
import com.obrorio.android.configuration.storage.ConfigStorage;
import com.obrorio.android.logging.Logger2;
import com.obrorio.android.util.ConfigUtils;
import com.obrorio.android.util.Trace;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class FileStorage implements AssetStorage, ConfigStorage {

    /**
     * Only clean touches this subdirectory in the code here; it is removed together with the other
     * two.
     */
    private static final String videoMetaDir = "video-meta";
    private static final String assetsDir = "assets";
    private static final String configDir = "config";

    private final Logger2 logger = Logger2.getInstance().forObject(this);
    /**
     * Set only by disable and never cleared; readConfigScope, saveConfigScope and saveAsset check
     * it before anything else.
     */
    private boolean disabled = false;

    /**
     * Root of all three subdirectories; it is called again on each use, so it must keep returning
     * the same path for saved files to be found later.
     */
    abstract protected String getBaseDir();

    /**
     * Deletes depth-first so each directory is already empty when its own delete runs; a null
     * argument is ignored and the results of File.delete are not checked.
     */
    static void deleteRecursively(File f) {
        if (f != null) {
            if (f.isFile()) {
                f.delete();
            } else {
                File[] children = f.listFiles();
                // listFiles returns null for a path that is not a directory, such as a missing
                // one, or on an I/O error; only the final delete is then tried.
                if (children != null) {
                    for (File c : children) {
                        deleteRecursively(c);
                    }
                }
                f.delete();
            }
        }
    }

    @Override
    public final void deleteAsset(String src) {
        // getAssetFile creates the assets directory if needed; for a missing asset delete just
        // returns false, which is ignored.
        getAssetFile(src).delete();
    }

    public void clean() {
        Log.d("FileStorage", "Clean " + this);
        // video meta dir
        deleteRecursively(new File(getBaseDir(), videoMetaDir));
        // assets dir
        deleteRecursively(new File(getBaseDir(), assetsDir));
        // config dir
        deleteRecursively(new File(getBaseDir(), configDir));
    }

    private File getConfigDir() {
        return new File(getBaseDir(), FileStorage.configDir);
    }

    @Override
    public final JSONObject readConfigScope(ConfigScope scope) throws IOException, JSONException {
        // A disabled storage reports no saved scope, the same result as a missing file.
        if (disabled) {
            return null;
        }
        JSONObject jsonObj = null;
        File configDir = getConfigDir();
        if (configDir.exists()) {
            // The name is the scope's toString in lower case, so a scope printing as "Main" would
            // map to main.json; saveConfigScope and hasAnyConfigScope build the same name.
            final File f = new File(configDir, scope.toString().toLowerCase() + ".json");
            if (f.exists()) {
                String jsonString = null;
                InputStream fileIn = null;
                try {
                    fileIn = new BufferedInputStream(new FileInputStream(f));

                    // The buffer is sized from the file length so the whole file is read in one
                    // pass; the loop is needed because read may return fewer bytes than requested.
                    byte[] buffer = new byte[(int) f.length()];
                    int n = buffer.length;
                    int r = 0;
                    while (r < n) {
                        int count = fileIn.read(buffer, r, n - r);
                        // End of stream before the buffer is full stops the loop, and the unread
                        // tail of the buffer stays zero bytes.
                        if (count == -1) {
                            break;
                        }

                        r += count;
                    }
                    jsonString = new String(buffer, "UTF-8");
                    logger.debug("readConfigScope " + scope);
                    jsonObj = new JSONObject(jsonString);

                } catch (Exception e) {
                    // Any read or parse failure is logged and leaves jsonObj null, so callers get
                    // the same null as for a missing file despite the declared exceptions.
                    logger.error(e);
                } finally {
                    if (fileIn != null) {
                        try {
                            fileIn.close();
                        } catch (Throwable t1) {
                            // not interested if we can't close
                        }

                    }
                }
            }
        }
        return jsonObj;
    }

    @Override
    public final void saveConfigScope(ConfigScope scope, JSONObject jsonObject) throws IOException {

        if (disabled) {
            return;
        }

        File configDir = getConfigDir();
        // mkdir creates only the config level, so the base directory must already exist.
        if (!configDir.exists()) {
            configDir.mkdir();
        }
        // A null object is stored as an empty JSON object, so a save always writes a readable
        // file.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        File destinationFile = new File(configDir, scope.toString().toLowerCase() + ".json");
        // createNewFile returns false when the file already exists, the usual case on an
        // overwrite; PrintWriter then truncates it.
        if (!destinationFile.createNewFile()) {
            logger.debug("could not create file " + destinationFile + ". Keep trying");
        }
        PrintWriter out = null;
        try {
            out = new PrintWriter(destinationFile);
            out.write(jsonObject.toString());
            // PrintWriter keeps write errors to itself; checkError flushes and reports them.
            if (out.checkError()) {
                throw new IOException("could not write " + destinationFile);
            }
            logger.debug("saveConfigScope " + scope);

        } catch (Exception e) {
            // Unlike the read side, errors are logged and rethrown, so callers learn that the
            // scope was not stored.
            logger.error(e);
            throw e;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Throwable t1) {
                    // not interested if we can't close
                }
            }
        }
    }

    @Override
    public final void saveAsset(String filename, InputStream in) {

        if (disabled) {
            return;
        }

        Trace t = new Trace(FileStorage.class, "saveAsset");
        try {
            t.start();
            File cacheFile = getAssetFile(filename);
            try {
                // Create the file
                cacheFile.createNewFile();
                FileOutputStream out = null;
                try {

                    // Opening with append false truncates any earlier copy, so a new save fully
                    // replaces it; the input stream is read to its end but not closed here, so the
                    // caller keeps ownership of it.
                    out = new FileOutputStream(cacheFile, false);
                    byte[] buffer = new byte[4096];
                    int count = 0;
                    // A failed copy deletes the partly written file, so hasAsset reports it
                    // missing.
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                } catch (IOException e) {
                    logger.error(e);
                    cacheFile.delete();
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            logger.error(e);
                        }
                    }
                }
            } catch (IOException e) {
                // Reached when createNewFile itself fails; nothing is copied and the error is only
                // logged.
                logger.error(e);
            }
        } finally {
            // The trace is stopped in every case, including failures that were only logged.
            t.stop();
        }
    }

    @Override
    public final boolean hasAsset(String filename) {
        // Existence is the only test, which is why saveAsset deletes a file whose copy failed.
        return getAssetFile(filename).exists();
    }

    @Override
    public final boolean hasAnyConfigScope() {
        File configDir = getConfigDir();
        if (!configDir.exists()) {
            return false;
        }
        // Returns true as soon as one scope's file exists; a config directory holding only other
        // files counts as empty.
        for (ConfigScope scope : ConfigScope.values()) {
            final File f = new File(configDir, scope.toString().toLowerCase() + ".json");
            if (f.exists()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final byte[] readAsset(String filename) {
        byte[] result = null;
        // The result is null for a missing file or a read error, and otherwise the full contents,
        // possibly an empty array.
        File f = getAssetFile(filename);
        if (f.exists()) {
            InputStream in = null;
            ByteArrayOutputStream out = null;
            try {
                byte[] buffer = new byte[4096];

                out = new ByteArrayOutputStream();
                in = new FileInputStream(f);
                int count = 0;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
                result = out.toByteArray();
            } catch (IOException e) {
                logger.error(e);
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        // not necessary
                    }
                }
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        // not necessary
                    }
                }
            }

        }
        return result;
    }

    @Override
    public final File getAssetFile(String src) {


        // Every asset path goes through here, so the assets directory is created on first use,
        // even by a read or an existence check.
        ensureDir(assetsDir);

        File cacheDir = new File(getBaseDir(), assetsDir);
        // The source string is turned into a file name by ConfigUtils.toSafeFileName, so the
        // same src always maps to the same file.
        String cleanedUrl = ConfigUtils.toSafeFileName(src);
        return new File(cacheDir, cleanedUrl);
    }

    public final void disable() {
        disabled = true;
    }

    @Override
    public final long getAssetLastModified(String src) {
        // -1 marks a missing asset; otherwise lastModified gives milliseconds since the epoch.
        long result = -1;
        if (getAssetFile(src).exists()) {
            result = getAssetFile(src).lastModified();
        }
        return result;
    }

    /**
     * Creates one missing directory level under the base directory and returns it whether or not
     * mkdir succeeded.
     */
    final File ensureDir(String dirname) {
        File dir = new File(getBaseDir(), dirname);
        if (!dir.exists()) {
            dir.mkdir();
        }
        return dir;
    }
}
