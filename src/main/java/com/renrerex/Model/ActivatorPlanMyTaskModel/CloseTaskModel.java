package com.renrerex.Model.ActivatorPlanMyTaskModel;

import com.renrerex.Model.CloseFinish_Model;

// A closed task of "my tasks": the same row as a closed occurrence of a schedule.
public class CloseTaskModel extends CloseFinish_Model {
}
