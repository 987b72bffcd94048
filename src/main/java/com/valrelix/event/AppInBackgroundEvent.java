package com.valrelix.event;

import lombok.Data;

/**
 * Describe：应用进入后台
 */
@Data
public class AppInBackgroundEvent {
}
