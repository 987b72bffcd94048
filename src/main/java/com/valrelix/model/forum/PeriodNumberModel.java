/*
 * Pairs a period number with its time interval, both kept as strings, with Lombok supplying
 * accessors, equality and constructors.
 */
package com.valrelix.model.forum;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class PeriodNumberModel {
    private String periodNumber;
    private String timeInterval;

    public PeriodNumberModel(String periodNumber, String timeInterval) {
        this.periodNumber = periodNumber;
        this.timeInterval = timeInterval;
    }
}
