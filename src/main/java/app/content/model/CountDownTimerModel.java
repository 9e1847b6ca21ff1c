/*
 * Holds the settings for one countdown timer: an expiry date and a number colour, both kept as
 * strings, a category id, and a boxed flag for hiding the timer once it finishes. toString prints
 * all four.
 */
package app.content.model;

public class CountDownTimerModel {
    public String timerExpireDate;
    public String numberColor;
    public String categoryId;
    public Boolean hideTimerWhenFinished;

    @Override
    public String toString() {
        return "CountDownTimerModel{" +
                "timerExpireDate='" + timerExpireDate + '\'' +
                ", numberColor='" + numberColor + '\'' +
                ", categoryId='" + categoryId + '\'' +
                ", hideTimerWhenFinished=" + hideTimerWhenFinished +
                '}';
    }

    public CountDownTimerModel(String timerExpireDate, String numberColor, String categoryId, Boolean hideTimerWhenFinished){
        this.timerExpireDate = timerExpireDate;
        this.numberColor = numberColor;
        this.categoryId = categoryId;
        this.hideTimerWhenFinished = hideTimerWhenFinished;
    }

    /**
     * The no-arg constructor leaves every field null. This includes hideTimerWhenFinished, which
     * is a Boolean and so has no false default.
     */
    public CountDownTimerModel(){}
}
