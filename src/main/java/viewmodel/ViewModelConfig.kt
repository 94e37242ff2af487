package viewmodel

/**
 * What a PublicFeedViewModel loads when made: DEFAULT only what it is asked for (a post), CONFIG
 * also the community's public configuration (its page and quick links) for the public feed.
 */
enum class ViewModelConfig {
    DEFAULT,
    CONFIG
}
