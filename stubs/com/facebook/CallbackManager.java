// Stands in for Facebook's CallbackManager. The login stand-in answers at once (see LoginManager),
// so no activity result is left for it to handle.
package com.facebook;

import android.content.Intent;

public class CallbackManager {

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static class Factory {

        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
