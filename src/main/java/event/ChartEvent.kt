package event

/** Posted by the K-line option popups; [type] is the chosen chart ("MACD", "KDJ", "RSI", "WR", "ma", "boll", "KLine", "time"). */
class ChartEvent(val type: String)
