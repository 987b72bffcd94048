package com.valrelix.event;

import lombok.Data;

/**
 * Describe：应用返回前台
 */
@Data
public class AppBackToFrontEvent {
}
