package com.ralvemex.fragments;

import android.support.v4.app.Fragment;

/**
 * Tutorial of the release-1 start screen, which only constructs it.
 */
public class TutorialFragment extends Fragment {
}
