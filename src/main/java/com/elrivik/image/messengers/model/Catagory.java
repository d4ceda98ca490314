/*
 * Mutable data holder for one sticker category. Its getters and setters carry a Stickercat_ prefix
 * and map to plainly named fields; for example, setStickercat_package writes packageName. The id,
 * ispaid and share fields are ints, while the price and both dates are Strings stored exactly as
 * given, with no parsing or checks.
 */
package com.elrivik.image.messengers.model;

public class Catagory {

    /**
     * A relative path. MainGridAdapter puts GlobalClass.BASE_URL in front of it before loading the
     * tile image.
     */
    String url;
    String name;
    String price;
    String packageName;
    int id;
    int ispaid;
    int share;
    String updatedDate;
    String createdDate;

    public String getStickercat_createdDate() {
        return createdDate;
    }

    public int getStickercat_id() {
        return id;
    }

    public int getStickercat_ispaid() {
        return ispaid;
    }

    public String getStickercat_name() {
        return name;
    }

    public String getStickercat_package() {
        return packageName;
    }

    public String getStickercat_price() {
        return price;
    }

    public int getStickercat_share() {
        return share;
    }

    public String getStickercat_updatedDate() {
        return updatedDate;
    }

    public String getStickercat_url() {
        return url;
    }

    public void setStickercat_createdDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setStickercat_id(int id) {
        this.id = id;
    }

    public void setStickercat_ispaid(int ispaid) {
        this.ispaid = ispaid;
    }

    public void setStickercat_name(String name) {
        this.name = name;
    }

    public void setStickercat_package(String packageName) {
        this.packageName = packageName;
    }

    public void setStickercat_price(String price) {
        this.price = price;
    }

    public void setStickercat_share(int share) {
        this.share = share;
    }

    public void setStickercat_updatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }

    public void setStickercat_url(String url) {
        this.url = url;
    }
}
