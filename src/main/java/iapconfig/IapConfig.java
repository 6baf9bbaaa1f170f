package iapconfig;

/**
 * Settings of the Alipay+ wallet sheet: environment and merchant identity.
 */
public class IapConfig {
    public String envType;
    public String acquirerId;
    public String merchantId;

    public String getEnvType() {
        return envType;
    }

    public void setEnvType(String envType) {
        this.envType = envType;
    }

    public String getAcquirerId() {
        return acquirerId;
    }

    public void setAcquirerId(String acquirerId) {
        this.acquirerId = acquirerId;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }
}
