package data;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** A stock quote card: symbol, name text, price, change colour and quote time. */
public class StockData {
    private String symbol;
    private String text;
    private String price;
    private String time;
    private String textColor;
    private int changeColor;

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setText(String text) {
        this.text = text;
    }

    /** The company's name as the quote names it, else its symbol. */
    public String getName() {
        return text != null ? text : symbol;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    /** The change as text; the view model keeps only its colour (green up, red down), so none. */
    public String getChange() {
        return null;
    }

    public void setChangeColor(int changeColor) {
        this.changeColor = changeColor;
    }

    public int getChangeColor() {
        return changeColor;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /** The quote time (ISO 8601), or null when absent or unreadable. */
    public Date getTimestamp() {
        if (time == null) return null;
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssX", Locale.US).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }
}
