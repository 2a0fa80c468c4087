package com.garbenor.laidian.ui.videoproduce;

import androidx.fragment.app.Fragment;

/**
 * The recording screen's count-down choice (fragment_video_delay: none, 3 s, 6 s); its binding
 * holds it as the layout's fragment variable.
 */
public class VideoDelayFragment extends Fragment {
}
