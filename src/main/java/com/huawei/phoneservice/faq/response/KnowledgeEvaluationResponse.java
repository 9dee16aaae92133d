package com.huawei.phoneservice.faq.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Lists the evaluation options offered for a knowledge item, each parsed from JSON with its option
 * text and a sort value.
 */
public class KnowledgeEvaluationResponse {
    @SerializedName("knowledgeEvaluationList")
    public List<EvaluationOption> knowledgeEvaluationList;

    public List<EvaluationOption> getKnowledgeEvaluationList() {
        return knowledgeEvaluationList;
    }

    public static class EvaluationOption {
        @SerializedName("evaluationOption")
        public String evaluationOption;
        /**
         * The sort order arrives as text, so it must be parsed before numeric comparison.
         */
        @SerializedName("sort")
        public String sort;

        public String getEvaluationOption() {
            return evaluationOption;
        }

        public void setSelected(boolean selected){
            this.selected = selected;
        }

        public boolean isSelected(){
            return selected;
        }

        /**
         * Has no annotated key and starts false; setSelected and isSelected track the choice
         * locally.
         */
        public boolean selected ;

    }
}
