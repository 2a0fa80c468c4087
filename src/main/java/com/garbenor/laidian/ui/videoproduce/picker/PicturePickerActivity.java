package com.garbenor.laidian.ui.videoproduce.picker;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Where a new video is made from pictures the user picks (opened from 我的作品).
 */
public class PicturePickerActivity extends AppCompatActivity {
}
