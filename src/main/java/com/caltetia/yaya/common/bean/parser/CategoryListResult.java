package com.caltetia.yaya.common.bean.parser;

/**
 * Channel list of the recreation tabs: the same "channels" reply as the video tabs' CategoryResult,
 * so one category list answer serves both.
 */
public class CategoryListResult extends CategoryResult {
}
