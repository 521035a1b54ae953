package com.soldario.aiCharts.annotation;

/** Declaration of annotation style entity. */
public abstract class AnnotationStyle
{
}
