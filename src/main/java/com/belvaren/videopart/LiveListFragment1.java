package com.belvaren.videopart;

/**
 * The radio live rooms: LiveListFragment asking for the other kind of room.
 */
public class LiveListFragment1 extends LiveListFragment {

    public static LiveListFragment1 newInstance(int position) {
        return args(new LiveListFragment1(), position, null);
    }

    @Override
    protected String liveType() {
        return "radio";
    }
}
