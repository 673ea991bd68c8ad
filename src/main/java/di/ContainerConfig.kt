package di

/** The component's configuration module; the app sets nothing in it. */
class ContainerConfig
