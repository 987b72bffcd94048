/*
 * Holds one advertisement query result as a tree of mutable holders. The outer object carries
 * resultCode, resultMsg and the boolean resultState beside a DataBean, which wraps a single PdBean
 * with two Strings and a TYPEBean. TYPEBean groups four slots, each a separate class with the same
 * three String fields W, H and P. Values only move in through setters and out through getters. No
 * method checks, converts or links them, and each field stays null or false until its setter runs.
 */
package com.prirenix.app000004.bean;

public class QueryAdvertisementBean {

    /**
     * Null until setData is called, and each level below can also be absent on its own. A chain
     * such as getData().getPd().getC_URL() must therefore check every link before going on.
     */
    private DataBean data;
    private String resultCode;
    private String resultMsg;
    /**
     * Primitive boolean, so an unset result reads as false and cannot be told apart from an
     * explicit false.
     */
    private boolean resultState;

    public DataBean getData() {
        return data;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public boolean isResultState() {
        return resultState;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public void setResultState(boolean resultState) {
        this.resultState = resultState;
    }

    public static class DataBean {
        /**
         * Holds a single PdBean rather than a list, so this result carries at most one entry.
         */
        private PdBean pd;

        public PdBean getPd() {
            return pd;
        }

        public void setPd(PdBean pd) {
            this.pd = pd;
        }

        public static class PdBean {
            /**
             * C_PATH and C_URL are kept as raw Strings; nothing here parses, joins or checks them,
             * so any format rule belongs to the code that reads them.
             */
            private String C_PATH;
            private String C_URL;
            /**
             * The setter stores the given TYPEBean reference itself, so later changes made through
             * that object show up here as well.
             */
            private TYPEBean TYPE;

            public String getC_PATH() {
                return C_PATH;
            }

            public String getC_URL() {
                return C_URL;
            }

            public TYPEBean getTYPE() {
                return TYPE;
            }

            public void setC_PATH(String C_PATH) {
                this.C_PATH = C_PATH;
            }

            public void setC_URL(String C_URL) {
                this.C_URL = C_URL;
            }

            public void setTYPE(TYPEBean TYPE) {
                this.TYPE = TYPE;
            }

            public static class TYPEBean {
                /**
                 * The four slots use four distinct nested classes although their fields match. A
                 * value from getANDROID_L cannot be passed to setIOS_L or to any other slot, so
                 * moving data between slots means copying W, H and P by hand.
                 */
                private ANDROIDLBean ANDROID_L;
                private ANDROIDNBean ANDROID_N;
                private IOSLBean IOS_L;
                private IOSNBean IOS_N;

                public ANDROIDLBean getANDROID_L() {
                    return ANDROID_L;
                }

                public ANDROIDNBean getANDROID_N() {
                    return ANDROID_N;
                }

                public IOSLBean getIOS_L() {
                    return IOS_L;
                }

                public IOSNBean getIOS_N() {
                    return IOS_N;
                }

                public void setANDROID_L(ANDROIDLBean ANDROID_L) {
                    this.ANDROID_L = ANDROID_L;
                }

                public void setANDROID_N(ANDROIDNBean ANDROID_N) {
                    this.ANDROID_N = ANDROID_N;
                }

                public void setIOS_L(IOSLBean IOS_L) {
                    this.IOS_L = IOS_L;
                }

                public void setIOS_N(IOSNBean IOS_N) {
                    this.IOS_N = IOS_N;
                }

                public static class ANDROIDLBean {
                    /**
                     * W, H and P are Strings, not numbers, so any caller doing arithmetic on them
                     * must parse them first and handle null, since an unset field stays null.
                     */
                    private String W;
                    private String H;
                    private String P;

                    public String getW() {
                        return W;
                    }

                    public String getH() {
                        return H;
                    }

                    public String getP() {
                        return P;
                    }

                    public void setW(String W) {
                        this.W = W;
                    }

                    public void setH(String H) {
                        this.H = H;
                    }

                    public void setP(String P) {
                        this.P = P;
                    }
                }

                public static class ANDROIDNBean {
                    /**
                     * Same three String fields as ANDROIDLBean but a separate type, so a change to
                     * one class does not carry over to the other.
                     */
                    private String W;
                    private String H;
                    private String P;

                    public String getW() {
                        return W;
                    }

                    public String getH() {
                        return H;
                    }

                    public String getP() {
                        return P;
                    }

                    public void setW(String W) {
                        this.W = W;
                    }

                    public void setH(String H) {
                        this.H = H;
                    }

                    public void setP(String P) {
                        this.P = P;
                    }
                }

                public static class IOSLBean {
                    /**
                     * Mirrors the other slot classes field for field; each getter returns exactly
                     * what its setter last stored, or null.
                     */
                    private String W;
                    private String H;
                    private String P;

                    public String getW() {
                        return W;
                    }

                    public String getH() {
                        return H;
                    }

                    public String getP() {
                        return P;
                    }

                    public void setW(String W) {
                        this.W = W;
                    }

                    public void setH(String H) {
                        this.H = H;
                    }

                    public void setP(String P) {
                        this.P = P;
                    }
                }

                public static class IOSNBean {
                    /**
                     * Fourth copy of the W, H, P shape; no shared base type ties the four
                     * together, so their fields must be kept in step by hand.
                     */
                    private String W;
                    private String H;
                    private String P;

                    public String getW() {
                        return W;
                    }

                    public String getH() {
                        return H;
                    }

                    public String getP() {
                        return P;
                    }

                    public void setW(String W) {
                        this.W = W;
                    }

                    public void setH(String H) {
                        this.H = H;
                    }

                    public void setP(String P) {
                        this.P = P;
                    }
                }
            }
        }
    }
}
