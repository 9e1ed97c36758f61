// Stand-in for Google app indexing's AppIndex: reports nothing; keeps the actions started and not yet ended.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;

public class AppIndex {
    public static final Object API = "AppIndex.API";

    public static class AppIndexApi {
        public static final List<Action> started = new ArrayList<Action>();

        public static void start(GoogleApiClient client, Action action) {
            started.add(action);
        }

        /** Ends the started action of the same type on the same thing. */
        public static void end(GoogleApiClient client, Action action) {
            for (Action a : started) {
                if (a.type.equals(action.type) && a.object.name.equals(action.object.name)) {
                    started.remove(a);
                    return;
                }
            }
        }
    }
}
