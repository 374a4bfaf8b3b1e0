/*
 * Mutable data holder for a set of attribute strings plus a nested ThreeDS object, which in turn
 * holds a nested Config of three strings. Each setter stores its argument and returns the same
 * instance, so calls can be chained, while getters return whatever was last stored. Every field
 * starts as null through the empty no-argument constructors. @Keep on each class tells Android
 * shrinking tools to keep these types rather than strip or rename them.
 */
package com.zentero.mobile.connect.provider;

import androidx.annotation.Keep;

/**
 * Package-private, so only code in this package can create or read it directly.
 */
@Keep
class AdditionalAttributes {

    private String cardholderInfo;
    private String clientAuthResponse;
    /**
     * Null until setThreeDS is called; callers must check it before reading its nested values.
     */
    private ThreeDS threeDS;
    /**
     * Stored separately from ThreeDS.protocolVersion; nothing here keeps the two in sync.
     */
    private String threeDSProtocolVersion;
    private String transactionStatus;

    /**
     * Static nested class, so it can be built without an AdditionalAttributes instance.
     */
    @Keep
    public static class ThreeDS {

        private String brand;
        private String callbackUrl;
        private Config config;
        private String msdkFlow;
        private String protocolVersion;

        /**
         * Holds three strings that are stored and returned unchanged, with no parsing or checks.
         */
        @Keep
        public static class Config {
            private String dsCert;
            private String dsRefId;
            private String dsRootCa;

            public Config() {
            }

            public String getDsCert() {
                return dsCert;
            }

            public String getDsRefId() {
                return dsRefId;
            }

            public String getDsRootCa() {
                return dsRootCa;
            }

            /**
             * Setters accept null and overwrite any earlier value without validation.
             */
            public Config setDsCert(String dsCert) {
                this.dsCert = dsCert;
                return this;
            }

            public Config setDsRefId(String dsRefId) {
                this.dsRefId = dsRefId;
                return this;
            }

            public Config setDsRootCa(String dsRootCa) {
                this.dsRootCa = dsRootCa;
                return this;
            }
        }

        public ThreeDS() {
        }

        public String getBrand() {
            return brand;
        }

        public String getCallbackUrl() {
            return callbackUrl;
        }

        public Config getConfig() {
            return config;
        }

        public String getMsdkFlow() {
            return msdkFlow;
        }

        public String getProtocolVersion() {
            return protocolVersion;
        }

        public ThreeDS setBrand(final String brand) {
            this.brand = brand;
            return this;
        }

        public ThreeDS setCallbackUrl(final String callbackUrl) {
            this.callbackUrl = callbackUrl;
            return this;
        }

        /**
         * Keeps the passed reference rather than a copy, so later changes to that Config show
         * through getConfig.
         */
        public ThreeDS setConfig(final Config config) {
            this.config = config;
            return this;
        }

        public ThreeDS setMsdkFlow(final String msdkFlow) {
            this.msdkFlow = msdkFlow;
            return this;
        }

        public ThreeDS setProtocolVersion(final String protocolVersion) {
            this.protocolVersion = protocolVersion;
            return this;
        }
    }

    public AdditionalAttributes() {
    }

    public String getCardholderInfo() {
        return cardholderInfo;
    }

    public String getClientAuthResponse() {
        return clientAuthResponse;
    }

    public ThreeDS getThreeDS() {
        return threeDS;
    }

    public String getThreeDSProtocolVersion() {
        return threeDSProtocolVersion;
    }

    public String getTransactionStatus() {
        return transactionStatus;
    }

    public AdditionalAttributes setCardholderInfo(final String cardholderInfo) {
        this.cardholderInfo = cardholderInfo;
        return this;
    }

    public AdditionalAttributes setClientAuthResponse(final String clientAuthResponse) {
        this.clientAuthResponse = clientAuthResponse;
        return this;
    }

    /**
     * Stores the reference as given; passing null clears it, and getThreeDS then returns null.
     */
    public AdditionalAttributes setThreeDS(final ThreeDS threeDS) {
        this.threeDS = threeDS;
        return this;
    }

    public AdditionalAttributes setThreeDSProtocolVersion(final String threeDSProtocolVersion) {
        this.threeDSProtocolVersion = threeDSProtocolVersion;
        return this;
    }

    public AdditionalAttributes setTransactionStatus(final String transactionStatus) {
        this.transactionStatus = transactionStatus;
        return this;
    }
}
