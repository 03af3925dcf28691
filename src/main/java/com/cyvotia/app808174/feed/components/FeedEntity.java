/*
 * Links one Feed to one Entity as a row with its own generated id. A feed with several items needs
 * one such row per item.
 */
package com.cyvotia.app808174.feed.components;

import com.j256.ormlite.field.DatabaseField;

public class FeedEntity {

    @DatabaseField(generatedId=true)
    private Integer id;

    /**
     * As a foreign field, only the referenced Feed's id is stored, in the feed_id column. The
     * entity is stored the same way, in entity_id.
     */
    @DatabaseField(foreign = true, columnName = "feed_id")
    private Feed feed;
    @DatabaseField(foreign = true, columnName = "entity_id" )
    private Entity entity;

    public FeedEntity() {

    }
    public FeedEntity(Feed feed, Entity entity) {
        this.feed = feed;
        this.entity = entity;
    }

    public final Feed getFeed() {
        return feed;
    }
    public final void setFeed(Feed feed) {
        this.feed = feed;
    }
    public final Entity getEntity() {
        return entity;
    }
    public final void setEntity(Entity entity) {
        this.entity = entity;
    }
    public final Integer getId() {
        return id;
    }
    public final void setId(Integer id) {
        this.id = id;
    }

}
