/*
 * Models one content entry inside a V020 column as public strings, and V020Column holds a list of
 * these under its content key. Most fields map to short JSON keys through @SerializedName, so the
 * Java names differ from what is written out; type is the one field that keeps its own name.
 */
package com.huawei.reader.common.analysis.operation.v020;

import com.google.gson.annotations.SerializedName;

import unnamed.CustomFieldHolder;

public class ColumnContent extends CustomFieldHolder {

    @SerializedName("aid")
    public String algorithmId;

    @SerializedName("id")
    public String contentId;

    /**
     * Both this class and V022Event serialize an experiment field under expt_id.
     */
    @SerializedName("expt_id")
    public String experiment;

    @SerializedName("pos")
    public String position;

    @SerializedName("sp")
    public String spId;

    public String type;

    public String getAlgorithmId() {
        return this.algorithmId;
    }

    public String getContentId() {
        return this.contentId;
    }

    public String getExperiment() {
        return this.experiment;
    }

    public String getPosition() {
        return this.position;
    }

    public String getSpId() {
        return this.spId;
    }

    public String getType() {
        return this.type;
    }

    public void setAlgorithmId(String algorithmId) {
        this.algorithmId = algorithmId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setExperiment(String experiment) {
        this.experiment = experiment;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
