package com.garbenor.laidian.ui.videoproduce;

/**
 * 影视模板
 */
public class TemplateImageBean {
}
