/*
 * Declares the one method a component implements to inject PatientSelectActivity.
 */
package com.norvavel.go.ui.me;

public interface PatientSelectActivity_GeneratedInjector {
  void injectPatientSelectActivity(PatientSelectActivity patientSelectActivity);
}
