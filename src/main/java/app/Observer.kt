package app

/** What an ObserverProvider exposes. */
interface Observer
