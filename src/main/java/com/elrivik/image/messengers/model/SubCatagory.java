/*
 * Mutable data holder for one sticker within a category. Every field is a String, including the
 * ids, the paid flag and isPurchased, so any numeric or boolean check needs parsing first.
 * stickercatId holds the parent category id as text, whereas Catagory keeps its id as an int.
 * Accessors use Sticker_ prefixes; for example, setSticker_id writes stickerId.
 */
package com.elrivik.image.messengers.model;

public class SubCatagory {

    String stickerUrl;
    String stickerIspaid;
    String stickerPrice;
    String stickerPackage;
    String stickerId;
    String stickercatId;
    String stickerCreatedDate;
    String stickerUpdatedDate;
    String isPurchased;

    public String getIsPurchased() {
        return isPurchased;
    }

    public String getSticker_createdDate() {
        return stickerCreatedDate;
    }

    public String getSticker_id() {
        return stickerId;
    }

    public String getSticker_ispaid() {
        return stickerIspaid;
    }

    public String getSticker_package() {
        return stickerPackage;
    }

    public String getSticker_price() {
        return stickerPrice;
    }

    public String getSticker_updatedDate() {
        return stickerUpdatedDate;
    }

    public String getSticker_url() {
        return stickerUrl;
    }

    public String getStickercat_id() {
        return stickercatId;
    }

    public void setIsPurchased(String isPurchased) {
        this.isPurchased = isPurchased;
    }

    public void setSticker_createdDate(String stickerCreatedDate) {
        this.stickerCreatedDate = stickerCreatedDate;
    }

    public void setSticker_id(String id) {
        this.stickerId = id;
    }

    public void setSticker_ispaid(String ispaid) {
        this.stickerIspaid = ispaid;
    }

    public void setSticker_package(String stickerPackage) {
        this.stickerPackage = stickerPackage;
    }

    public void setSticker_price(String stickerPrice) {
        this.stickerPrice = stickerPrice;
    }

    public void setSticker_updatedDate(String stickerUpdatedDate) {
        this.stickerUpdatedDate = stickerUpdatedDate;
    }

    public void setSticker_url(String stickerUrl) {
        this.stickerUrl = stickerUrl;
    }

    /**
     * The types differ from Catagory.getStickercat_id(), which returns an int, so matching a
     * sticker to its category needs String.valueOf or Integer.parseInt.
     */
    public void setStickercat_id(String stickercatId) {
        this.stickercatId = stickercatId;
    }


}
