package com.soldario.aiCharts.labels;

import android.text.TextUtils;

import com.soldario.aiCharts.annotation.Annotation;
import com.soldario.aiCharts.annotation.DrawableAnnotation;
import com.soldario.aiCharts.annotation.TextAnnotation;

/**
 * Default element factory.
 * <p>
 * Creates default {@link LegendItem}s for the series represented as {@link Series}s.
 * <p>
 * Items labels is the {@link Series#getText()}.
 */
public final class DefaultItemFactory implements ItemFactory {
    /** default factory */
    final static DefaultItemFactory DEFAULT = new DefaultItemFactory();

    /** text labels formatter to be used. if there are no defined text then the formatter has to be <code>null</code> */
    private final LabelFormatter formatter = TextUtils.isEmpty(null) ? null : new LabelFormatter();

    /**
     * Create new instance of the {link {@link DefaultItemFactory}
     */
    public DefaultItemFactory() {
    }

    /** {@inheritDoc} */
    @Override
    public Object createItem(final Object data, final Object reuse) {
        // A recycled item is cleared so its elements are rebuilt from the new data instead of
        // piling up.
        LegendItem legenditem = (LegendItem) reuse;

        // create object
        if (legenditem == null) {
            legenditem = new LegendItem();

        } else if (legenditem != data) {
            legenditem.clear();
        }

        if (data instanceof Series) {
            final Series series = (Series) data;

            // Every series or data element gets a marker image followed by its label.
            legenditem.addImage(new SeriesBinding(series, (byte) 0));

            if (formatter == null) {
                legenditem.addText(series.getText());
            } else {
                legenditem.addText(formatter.format(series));
            }

            legenditem.setTag(data);

        } else if (data instanceof DataElement) {
            final DataElement element = (DataElement) data;

            legenditem.addImage(new SeriesBinding(element, (byte) 0));

            if (formatter == null) {
                legenditem.addText(element.getLabel());
            } else {
                legenditem.addText(formatter.format(element));
            }

            legenditem.setTag(data);

        } else if (data instanceof Annotation) {

            if (data instanceof TextAnnotation) {
                final TextAnnotation annotation = (TextAnnotation) data;

                final ElementItem element = new ElementItem(annotation);
                legenditem.getElements().add(element);

                legenditem.addText(annotation.getName());

            } else if (data instanceof DrawableAnnotation) {
                final DrawableAnnotation annotation = (DrawableAnnotation) data;

                final ElementLabelItem element = new ElementLabelItem(annotation);
                legenditem.getElements().add(element);
                
                legenditem.addText(annotation.getName());
            }

            legenditem.setTag(data);

        } else if (data instanceof LegendItem) {
            // Data that is already a LegendItem is returned as is, and the reused instance is
            // dropped.
            legenditem = (LegendItem) data;

        } else {
            // just 'toString'
            legenditem.addText(data.toString());
        }

        return legenditem;
    }
}
