package com.calbedex.track.config;

/**
 * Base of the track SDK's config objects.
 */
public abstract class BaseConfig
{
}
