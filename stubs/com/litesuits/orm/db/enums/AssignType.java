// Stand-in for LiteOrm (com.litesuits.orm), which no registry serves: how a primary key gets its value.
package com.litesuits.orm.db.enums;

public enum AssignType {
    /**
     * Only AUTO_INCREMENT exists in this stub; LiteOrm's AssignType also has BY_MYSELF.
     */
    AUTO_INCREMENT
}
