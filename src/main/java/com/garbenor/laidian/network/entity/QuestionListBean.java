package com.garbenor.laidian.network.entity;

public class QuestionListBean {

    /**
     * addTime : 2019-06-20 10:36:28.0000000
     * content : fdasfasdf
     * id : 29
     * sort : 0
     * title : fasfasdf
     */

    public String addTime;
    public String content;  //问题解答内容
    public int id;
    /**
     * Kept as received. Nothing in this class orders entries by sort.
     */
    public int sort;
    public String title;   //问题问题标题
}
