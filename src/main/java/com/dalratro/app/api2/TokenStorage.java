/*
 * Keeps the API access token in memory and in a file named ac_token under the app's files
 * directory. saveToken writes both. getToken returns the cached value or, on first use, reads the
 * file and caches what it finds. removeToken clears both, so the next getToken finds no file and
 * returns null. ApiFactory calls getToken on every request.
 */
package com.dalratro.app.api2;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dalratro.app.App;
import com.dalratro.app.util.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class TokenStorage {

    /**
     * Resolved when the class loads, so App.getApp() must already return a context by then.
     */
    private static final File TOKEN_FILE = new File(App.getApp().getFilesDir(), "ac_token");

    private static TokenStorage instance;

    private String token;

    private TokenStorage() {

    }

    public static TokenStorage getInstance() {

        if (instance == null) {
            instance = new TokenStorage();
        }

        return instance;
    }

    public void saveToken(@NonNull String token) {

        this.token = token;

        try (FileOutputStream fileOutputStream = new FileOutputStream(TOKEN_FILE)) {

            // getBytes uses the platform default charset, as does the InputStreamReader in
            // getToken, so a written token reads back the same.
            fileOutputStream.write(token.getBytes());

            Logger.i(TokenStorage.class, "Token saved");

            fileOutputStream.flush();

        } catch (IOException e) {
            Logger.e(TokenStorage.class, "Failed to write to token file: " + e.getMessage());
        }
    }

    @Nullable
    public String getToken() {

        // An empty file gives an empty string, which is cached and returned, not null.
        if (token == null) {
            try {

                FileInputStream fileInputStream = new FileInputStream(TOKEN_FILE);

                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream));

                StringBuilder stringBuilder = new StringBuilder();

                String line;
                // Lines are joined without separators, so a line break inside a saved token is
                // lost on read.
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line);
                }

                bufferedReader.close();

                token = stringBuilder.toString();

                Logger.i(TokenStorage.class, "Read token");
            } catch (Exception e) {
                Logger.e(TokenStorage.class, "Failed to read the token file: " + e.getMessage());
                // A failed read caches nothing, so the next call tries the file again.
                return null;
            }
        }

        return token;
    }

    public void removeToken() {
        token = null;
        TOKEN_FILE.delete();
    }
}
