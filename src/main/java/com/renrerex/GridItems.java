/*
 * Plain holder for one grid tile: a numeric id, a title, an image URL, a list id and a group id.
 */
package com.renrerex;

public class GridItems {

        public int id;
        public String title;
        public String list_id;
        public String group_id;
        public   String image;

    public GridItems() {

    }

            /**
             * The arguments run title then image, the order GridFragment uses when it rebuilds
             * items.
             */
            public GridItems(int id, String title, String image, String list, String group) {
            this.id = id;
            this.title = title;
            this.image = image;
            this.list_id =list;
            this.group_id =group;
        }


}
