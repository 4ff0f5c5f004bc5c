package com.elvirel.store.service

/** Marks the service component that SyncService takes its objects from. */
interface SyncService_GeneratedInjector
