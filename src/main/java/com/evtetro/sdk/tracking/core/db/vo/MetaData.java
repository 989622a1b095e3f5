/*
 * Pairs a nullable Integer type code with a boolean flag in public mutable fields; outside code
 * must use the two-argument constructor.
 */
package com.evtetro.sdk.tracking.core.db.vo;

public class MetaData {

    public Integer hdfcLocationType;

    public boolean ishdfcLocationCorrect;

    private MetaData() {
    }

    public MetaData(Integer hdfcLocationType, boolean ishdfcLocationCorrect) {
        this.hdfcLocationType = hdfcLocationType;
        this.ishdfcLocationCorrect = ishdfcLocationCorrect;
    }
}
