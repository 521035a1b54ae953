/*
 * A fixed-size array of forecast entries that ForecastXmlHandler fills in order, with currentIndex
 * marking the slot being written.
 */
package com.ixnedex.trueweathercities.data;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public final class ForecastList
{
    DateFormat dayFormat = new SimpleDateFormat( "yyyy-MM-dd" );

    int currentIndex;

    public ForecastEntry[ ] entries;

    public ForecastList( int size )
    {
        this.entries = new ForecastEntry[ size ];
    }

}
