/*
 * Holds one feed item as an ORMLite row of the Entity table: links, text, media URLs, category,
 * dates, author and a geo point stored as two strings. The url field is both the table's id column
 * and the value getIdentifier returns. Feed.addItem keys its lookup map by the url the item has
 * when it is added, so calling setUrl afterwards leaves that map keyed by the old value. Instances
 * are filled in only through setters.
 */
package com.cyvotia.app808174.feed.components;

import com.cyvotia.app808174.orm.IEntity;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * A single feed item, persisted in the "Entity" table.
 */
@DatabaseTable(tableName = "Entity")
public class Entity implements IEntity<String> {
	/**
	 * Primary key of the table, so each url names at most one stored row. Feed.addItem indexes
	 * items by this value and skips the index when it is empty.
	 */
	@DatabaseField(id = true)
	private String url = null;
	/** The item's link **/
	@DatabaseField
    private String link = null;
	/** The item's title **/
	@DatabaseField
	private String title = null;
	/** The item's description **/
	@DatabaseField
	private String content = null;
    /**
     * A column separate from content; nothing here derives one from the other.
     */
    @DatabaseField
    private String summary = null;
    /** The item's thumbnail URL**/
    @DatabaseField
    private String thumbnailUrl = null;
    /** The item's image URL **/
    @DatabaseField
    private String imageUrl = null;

	/** The item's category **/
	@DatabaseField
	private String category = null;
	/** The item's publication date **/
	@DatabaseField
	private Date pubdate = null;
	/** The item's audio URL **/
	@DatabaseField
	private String playableAudioUrl = null;
    /** The item's video URL **/
    @DatabaseField
    private String playableVideoUrl = null;
	/** The item's media type **/
	@DatabaseField
	private String playableMediaType = null;
	/** The item's author **/
	@DatabaseField
	private String authorName;
	/** The Geo Location latitude **/
	@DatabaseField
	private String geoPointLat = null;
	/** The Geo Location longitude **/
	@DatabaseField
	private String geoPointLong = null;

	/**
	 * A non-null column; a new instance starts at 0, and getStatus reports this value through
	 * IEntity.
	 */
	@DatabaseField(canBeNull = false)
	private int status = 0;
	/**
	 * Neither date has a default, so both stay null until their setters are called.
	 */
	@DatabaseField
	private Date dateModified;
	@DatabaseField
	private Date dateCreated;

	/**
	 * ORMLite needs a no-argument constructor to create rows before it sets their fields.
	 */
	public Entity() {

	}

	/**
	 * Returns the same value as the id column, so the identifier is null until setUrl is called.
	 */
	@Override
	public String getIdentifier() {
		return url;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getContent() {
		return content;
	}

	/**
	 * The value is stored in content and read back by getContent.
	 */
	public final void setContent(String description) {
		this.content = description;
	}

	public final String getSummary() {
        return summary;
    }

    public final void setSummary(String summary) {
        this.summary = summary;
    }

    public final String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public final void setThumbnailUrl(String thumbnail) {
		this.thumbnailUrl = thumbnail;
	}

    public final String getImageUrl() {
        return imageUrl;
    }

    public final void setImageUrl(String image) {
        this.imageUrl = image;
    }

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getCategory() {
		return category;
	}

	public final void setCategory(String category) {
		this.category = category;
	}

	public final Date getPubdate() {
		return pubdate;
	}

	public final void setPubdate(Date pubdate) {
		this.pubdate = pubdate;
	}

	public final String getPlayableAudioUrl() {
		return playableAudioUrl;
	}

	/**
	 * Sets only the audio URL; the video URL has its own setter.
	 */
	public final void setPlayableAudioUrl(String playableMediaUrl) {
		this.playableAudioUrl = playableMediaUrl;
	}

    public final String getPlayableVideoUrl() {
        return playableVideoUrl;
    }

    public final void setPlayableVideoUrl(String playableVideoUrl) {
        this.playableVideoUrl = playableVideoUrl;
    }

	public final String getPlayableMediaType() {
		return playableMediaType;
	}

	public final void setPlayableMediaType(String playableMediaType) {
		this.playableMediaType = playableMediaType;
	}

	public final String getGeoPointLat() {
		return geoPointLat;
	}

	/**
	 * The latitude is kept as text and is not parsed or range-checked here.
	 */
	public final void setGeoPointLat(String geo) {
		this.geoPointLat = geo;
	}

	public final String getGeoPointLong() {
		return geoPointLong;
	}

	public final void setGeoPointLong(String geoPointLong) {
		this.geoPointLong = geoPointLong;
	}

	public final String getAuthorName() {
		return authorName;
	}

	public final void setAuthorName(String author) {
		this.authorName = author;
	}

	public final String getLink() {
		return link;
	}

	public final void setLink(String link) {
		this.link = link;
	}

	/**
	 * Exposes status through IEntity so that generic code can read it.
	 */
	@Override
	public final int getStatus() {
		return status;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	public final Date getDateModified() {
		return dateModified;
	}

	public final void setDateModified(Date dateModified) {
		this.dateModified = dateModified;
	}

	public final Date getDateCreated() {
		return dateCreated;
	}

	public final void setDateCreated(Date dateCreated) {
		this.dateCreated = dateCreated;
	}

}
