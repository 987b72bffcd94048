// Stand-in for the Baidu Location SDK: the address of a location; written from the app's calls.
package com.baidu.location;

/**
 * Keeps only province, city, district and street; the SDK's Address also has country and more.
 */
public final class Address {

    public final String province;
    public final String city;
    public final String district;
    public final String street;

    private Address(Builder builder) {
        province = builder.province;
        city = builder.city;
        district = builder.district;
        street = builder.street;
    }

    public static class Builder {
        private String province;
        private String city;
        private String district;
        private String street;

        public Builder province(String province) { this.province = province; return this; }

        public Builder city(String city) { this.city = city; return this; }

        public Builder district(String district) { this.district = district; return this; }

        public Builder street(String street) { this.street = street; return this; }

        public Address build() { return new Address(this); }
    }
}
