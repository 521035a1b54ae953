package com.soldario.aiCharts.labels;

/** define relative object alignment */
public enum Align {
    /** near area, closest bound */
    Near,

    /** center */
    Center,

    /** far area, element farest bound */
    Far,


    /** stretch */
    Stretch
}
