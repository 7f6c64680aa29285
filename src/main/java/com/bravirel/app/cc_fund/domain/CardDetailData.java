/*
 * Card detail payload: one Card plus feature, basic-info, tag, offer and recommendation sections,
 * each a small nested holder of string fields and lists. It extends BaseMessage, whose constructor
 * takes a host object, and it is delivered by event to CreditCardDetailActivity's
 * onCardDetailData.
 */
package com.bravirel.app.cc_fund.domain;

import com.bravirel.app.cc_fund.messages.BaseMessage;

import java.util.ArrayList;
import java.util.List;

public class CardDetailData extends BaseMessage {
    public Card card;
    public ArrayList<String> monitor_url_list;
    public String is_monitor;

    /**
     * Holds a NewerRights title/value pair under the field name xinhutequan.
     */
    public NewerRights xinhutequan;
    public CardFeature card_feature;
    public CardBasic card_basic;
    public CardTags card_tags;
    public CardOffer card_offer;
    public String card_know_title;
    public String help_url;
    public String help_title;
    public List<RecomCard> recmd_card_list;
    public String recmd_card_title;

    /**
     * Hands the host object to BaseMessage; there is no no-argument constructor, so every creator
     * must supply a host.
     */
    public CardDetailData(Object host) {
        super(host);
    }

    public static class NewerRights {
        public String title;
        public String value;
    }

    public static class Card {
        public String card_id;
        public String card_id_md5;
        public String card_name;
        public String card_image;
        public List<String> card_property;
        public String apply_url;
        public String process_url;
    }

    public static class CardFeature {
        public String title;
        public List<Feature> list;
        public String more_title;
    }

    public static class Feature {
        public String title;
        public String desc;
        public String img_url;
    }

    /**
     * Keeps two lists, little and more, of the same TitleValue pair type.
     */
    public static class CardBasic {
        public List<TitleValue> little;
        public List<TitleValue> more;
    }

    public static class TitleValue {
        public String title;
        public String value;
    }

    public static class CardTags {
        public String title;
        public List<String> list;
    }

    public static class CardOffer {
        public String title;
        public List<Offer> list;
        public String more_title;
    }

    public static class Offer {
        public String img_url;
        public String activity_name;
        public String title;
        public String time_range;
        public String item_type;
        public String item_descp_title;
        public String id_md5;
    }

    /**
     * A recommended card is identified by card_id_md5, the same field Card carries, and not by a
     * plain card_id.
     */
    public static class RecomCard {
        public String card_id_md5;
        public String card_name;
        public String card_image;
        public String rec_desc;
        public String rec_type;
    }

}
