package registry

/** The component's module for the screens that read their providers from it. */
class ContainerRegistry
