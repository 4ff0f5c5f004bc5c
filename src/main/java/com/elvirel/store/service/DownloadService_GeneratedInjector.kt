package com.elvirel.store.service

/** Marks the service component that DownloadService takes its objects from. */
interface DownloadService_GeneratedInjector
