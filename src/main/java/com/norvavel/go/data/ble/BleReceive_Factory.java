/*
 * Builds BleReceive objects for Dagger from a FileTransfer and a Logger. The constructor only
 * stores two providers. Each get() asks both providers for a value at that moment and hands them
 * to newInstance(), so the factory keeps no BleReceive of its own.
 */
package com.norvavel.go.data.ble;

import com.norvavel.go.data.transfer.FileTransfer;
import com.norvavel.log.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BleReceive_Factory implements Factory<BleReceive> {
  private final Provider<FileTransfer> transferProvider;

  private final Provider<Logger> loggerProvider;

  public BleReceive_Factory(Provider<FileTransfer> transferProvider,
      Provider<Logger> loggerProvider) {
    this.transferProvider = transferProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public BleReceive get() {
    // Providers are read in the same order as the BleReceive constructor's parameters: transfer
    // first, then logger.
    return newInstance(transferProvider.get(), loggerProvider.get());
  }

  public static BleReceive_Factory create(Provider<FileTransfer> transferProvider,
      Provider<Logger> loggerProvider) {
    return new BleReceive_Factory(transferProvider, loggerProvider);
  }

  /**
   * Static entry point for callers that already hold both dependencies and need no providers.
   */
  public static BleReceive newInstance(FileTransfer transfer, Logger logger) {
    return new BleReceive(transfer, logger);
  }
}
