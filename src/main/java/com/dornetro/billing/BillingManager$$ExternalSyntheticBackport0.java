package com.dornetro.billing;

public final class BillingManager$$ExternalSyntheticBackport0 {
}
