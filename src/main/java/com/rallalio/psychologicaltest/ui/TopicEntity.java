/*
 * Holds one question: its title, its answer options in topics, and index, the chosen option's
 * position or -1 if unanswered.
 */
package com.rallalio.psychologicaltest.ui;

import com.rallalio.psychologicaltest.entity.AnswerEntity;

import java.util.ArrayList;

public class TopicEntity {
    public String title;
    public int index=-1;  //记录选择
    public ArrayList<AnswerEntity> topics=new ArrayList<>();
}
