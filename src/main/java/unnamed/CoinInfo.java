/*
 * Plain mutable holder for one coin entry: a description, a coin count and a status flag. Fields
 * are set either through the three-argument constructor or one at a time through the setters.
 */
package unnamed;

/**
 * coin信息
 *
 */
public class CoinInfo {

    /**
     * 描述信息
     */
    public String description;

    /**
     * 硬币数量
     */
    public int coinCount;

    /**
     * 状态
     */
    public boolean status;

    /**
     * Leaves description null, coinCount zero and status false until the setters run.
     */
    public CoinInfo() {
    }

    public CoinInfo(String description, int coinCount, boolean status) {
        this.description = description;
        this.coinCount = coinCount;
        this.status = status;
    }

    public int getCoinCount() {
        return coinCount;
    }

    public String getDescription() {
        return description;
    }

    public boolean isStatus() {
        return status;
    }

    public void setCoinCount(int coinCount) {
        this.coinCount = coinCount;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
