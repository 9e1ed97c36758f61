package com.belvaren.modle;

/**
 * A banner item of a news channel (data.flash[] of the channel's flash JSON): a news item that the
 * banner shows with its picture and opens like a list row.
 */
public class NewsPageListBean extends NewsBean {
}
