/*
 * Describes a data request by the URL it is fetched from.
 */
package com.cyvotia.app808174.provider;

public interface IProvidable {
    String getUrl();
}
