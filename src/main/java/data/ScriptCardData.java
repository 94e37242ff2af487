package data;

import com.garlevio.android.voicestorm.custompage.CardType;

/** One card a script module's script returned: an adaptive card (its JSON), a stock quote, or an error. */
public class ScriptCardData {
    private CardType type;
    private String data;
    private String message;
    private StockData stockData;

    public void setType(CardType type) {
        this.type = type;
    }

    public CardType getCardType() {
        return type;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getAdaptiveCardJson() {
        return data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }

    public void setStockData(StockData stockData) {
        this.stockData = stockData;
    }

    public StockData getStockData() {
        return stockData;
    }
}
