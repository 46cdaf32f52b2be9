/*
 * Builds TransferViewModel instances for Dagger. The factory holds one FileTransfer provider, and
 * each get() pulls a value from it and passes it to newInstance, which is the one place the
 * constructor is called.
 */
package com.norvavel.go.ui.control.viewmodel;

import com.norvavel.go.data.transfer.FileTransfer;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TransferViewModel_Factory implements Factory<TransferViewModel> {
  private final Provider<FileTransfer> fileTransferProvider;

  public TransferViewModel_Factory(Provider<FileTransfer> fileTransferProvider) {
    this.fileTransferProvider = fileTransferProvider;
  }

  @Override
  public TransferViewModel get() {
    // The provider is asked on every call, so whether two view models share a FileTransfer depends
    // on the provider, not on this factory.
    return newInstance(fileTransferProvider.get());
  }

  public static TransferViewModel_Factory create(Provider<FileTransfer> fileTransferProvider) {
    return new TransferViewModel_Factory(fileTransferProvider);
  }

  public static TransferViewModel newInstance(FileTransfer fileTransfer) {
    return new TransferViewModel(fileTransfer);
  }
}
